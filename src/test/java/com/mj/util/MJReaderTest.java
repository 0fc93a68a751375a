/*
 * Parses configuration text through MJReader.read and checks how keys with the listenerAPIs_ and
 * APIConfigs_ prefixes become listener class names and lists of API entries.
 */
package com.mj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mj.config.API;
import com.mj.config.APIConfig;
import com.mj.config.MJConfiguration;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class MJReaderTest {

	private static MJConfiguration read(String text) {
		return MJReader.read(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void readsListenersAndApiConfigs() {
		MJConfiguration config = read("listenerAPIs_click=com.example.OnClick\n"
				+ "APIConfigs_banner=java.lang.Object,java.lang.String|valueOf,java.lang.Integer|parseInt|java.lang.String&0\n");
		assertEquals("com.example.OnClick", config.getListenerAPIs().get("click"));
		APIConfig apis = config.getAPIConfigs().get("banner");
		assertEquals(3, apis.size());
		API classOnly = apis.get(0);
		assertEquals("java.lang.Object", classOnly.getClassname());
		// An entry with only a class name leaves the method null.
		assertNull(classOnly.getMethod());
		API noParams = apis.get(1);
		assertEquals("valueOf", noParams.getMethod());
		// A class and method with no parameter part give an empty parameter list, not null.
		assertEquals(0, noParams.getParams().size());
		API withParams = apis.get(2);
		assertEquals("java.lang.Integer", withParams.getClassname());
		assertEquals(String.class, withParams.getParams().get(0).getType());
		assertEquals(0, withParams.getParams().get(0).getStandardPosition());
	}

	@Test
	public void badParameterClassLeavesApiConfigsUnfilled() {
		MJConfiguration config = read("listenerAPIs_click=com.example.OnClick\n"
				+ "APIConfigs_banner=java.lang.String|valueOf|no.such.Type&0\n");
		assertEquals("com.example.OnClick", config.getListenerAPIs().get("click"));
		// A single parameter class that cannot be found leaves getAPIConfigs null as a whole,
		// while the listener map from the line before is still filled.
		assertNull(config.getAPIConfigs());
	}
}

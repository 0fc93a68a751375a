package com.mj.config;

import java.util.ArrayList;

/**
 * The APIs of one config entry, in the order written.
 */
public class APIConfig extends ArrayList<API> {
}

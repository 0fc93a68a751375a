/*
 * Process-wide singleton that collects SQL scripts for database creation and upgrade. init
 * registers the download_info table script, and callers read both lists through the getters.
 */
package com.mj.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DBScriptCache {
    
    private List<String> onCreateScripts;
    
    private List<String> onUpdateScripts;
    
    private static DBScriptCache instance = new DBScriptCache();
    
    private DBScriptCache(){
    }
    
    public static DBScriptCache getInstance(){
        return instance;
    }
    
    /**
     * Each call appends the script again, so calling init twice leaves two identical create
     * statements in the list.
     */
    public void init(Context ctx) throws DBException{
        String sql = "create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer,url char);";
        addCreateScript(sql);
    }

    /**
     * The list is created lazily on first access, and the same mutable list is returned each time,
     * so anything callers add goes straight into the cache.
     */
    public  List<String> getOnCreateScripts() {
        if(onCreateScripts == null)
            onCreateScripts = new ArrayList<String>();
        return onCreateScripts;
    }

    public  List<String> getOnUpdateScripts() {
        if(onUpdateScripts == null)
            onUpdateScripts = new ArrayList<String>();
        return onUpdateScripts;
    }
    
    public void addCreateScript(String script){
        getOnCreateScripts().add(script);
    }
    
    public void addUpdateScript(String script){
        getOnUpdateScripts().add(script);
    }
    
}

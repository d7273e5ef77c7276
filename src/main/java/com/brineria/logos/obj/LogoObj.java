/*
 * Holds one logo's id, name and image filename, and maps the filename to a drawable resource of
 * the running app.
 */
package com.brineria.logos.obj;

import android.content.Context;

import com.brineria.logos.util.Trace;

public class LogoObj {
	
	private static final String TAG = "LogoObj.java";
	
	private int id;
	private String name;
	private String filename;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public LogoObj() {
		
	}
	
	public LogoObj(int id, String name, String filename) {
		this.id = id;
		this.name = name;
		this.filename = filename;
	}
	
	/**
	 * Used for logos parsed before insertion, which have no id yet, so id stays 0.
	 */
	public LogoObj(String name, String filename) {
		this.id = 0;
		this.name = name;
		this.filename = filename;
	}
	
	/**
	 * Strips the extension, so "star.png" becomes drawable "star", and returns 0 if no drawable
	 * has that name. The filename must contain a dot.
	 */
	public int getResourceId(Context context) {
	        String packageName = context.getPackageName();
	        String drawableName = filename.substring(0,filename.lastIndexOf('.'));  
	        Trace.d(TAG, "Drawable Name: " + drawableName);
	        int resId = context.getResources().getIdentifier(drawableName , "drawable", packageName);
	        Trace.d(TAG, "Resource Id: " + resId);

	        return resId;
	}

}

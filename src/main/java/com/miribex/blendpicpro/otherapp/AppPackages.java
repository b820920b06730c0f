/*
 * Maps three known package names to short app labels, and exposes each of those package names
 * through its own getter.
 */
package com.miribex.blendpicpro.otherapp;

public class AppPackages {
	/**
	 * The argument must be non-null because equals is called on it; any name that matches none of
	 * the three exactly, including one differing only in case, gets the final default label.
	 */
	public static String getAppName(String packageString)
	{
		String squareartPackage = "com.arthome.squareart";
		String mirrorartPackage = "com.arthome.mirrorart";
		String blendpicPackage = "com.miribex.blendpicpro";
		if(packageString.equals(squareartPackage))
			return "squareart";
		else if(packageString.equals(mirrorartPackage))
			return "photomirror";
		else if(packageString.equals(blendpicPackage))
			return "blendpic";
		else
		return "caesarapp";
	}
	/**
	 * These getters return the same literals that getAppName compares against, so a package name
	 * changed here must also be changed there.
	 */
	public static  String getSquareArtPackage()
	{
		String squareartPackage = "com.arthome.squareart";
	      return 	squareartPackage ;
	}
	public static  String getPhotomirrorPackage()
	{
		  String mirrorartPackage = "com.arthome.mirrorart";
	      return 	mirrorartPackage ;
	}
	public static  String getBlendpicPackage()
	{
		String blendpicPackage = "com.miribex.blendpicpro";
	      return 	blendpicPackage ;
	}
}

package com.solnodor.english.german.com;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}

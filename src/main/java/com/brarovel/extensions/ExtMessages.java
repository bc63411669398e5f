/*
 * Looks up localized texts by key from one resource bundle, which is loaded once when the class
 * initializes.
 */
package com.brarovel.extensions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExtMessages 
{
	   private static final String BUNDLE_NAME = "com.brarovel.extensions.messages"; //$NON-NLS-1$

	   private static final ResourceBundle RESOURCE_BUNDLE =
	      ResourceBundle.getBundle(BUNDLE_NAME);

	   private ExtMessages() {
	   }

	   public static String getString(String key) {
	        try {
	            return RESOURCE_BUNDLE.getString(key);
	        } catch (MissingResourceException e) {
	            // A missing key gives the key wrapped in exclamation marks instead of an
	            // exception, so "title" returns "!title!".
	            return '!' + key + '!';
	        }
	   }
}

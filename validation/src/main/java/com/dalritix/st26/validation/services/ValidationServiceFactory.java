/*
 * Caches one ValidationService per script file and rules name for the life of the class. The key
 * joins both with '#', and creation is locked so each key is built only once.
 */
package com.dalritix.st26.validation.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValidationServiceFactory {

	private static Map<String, ValidationService> MAP = new ConcurrentHashMap<>();

	public static ValidationService getValidationService( String filename, String rulesSet) {

		String key = filename+"#"+rulesSet;

		if( !MAP.containsKey( key ))
		{
			synchronized( ValidationService.class)
			{
				if( !MAP.containsKey( key ))
				{
					MAP.put( key, new ValidationService(filename, rulesSet));
				}
			}
		}
		return MAP.get( key );
	}

}

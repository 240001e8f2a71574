/*
 * Parses schema strings into MicroSchemaEntity objects and memoizes them in a process-wide
 * concurrent map keyed by the raw schema string; a null schema returns null.
 */
package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapphost.entity.MicroSchemaEntity;

import java.util.concurrent.ConcurrentHashMap;

public class MicroSchemaCache {
	private static ConcurrentHashMap<String, MicroSchemaEntity> entityCache
			= new ConcurrentHashMap<String, MicroSchemaEntity>();
	public MicroSchemaCache() {
	}
	
	public static MicroSchemaEntity getCachedSchemaEntity(final String schema) {
		if (schema != null) {
			if (entityCache.containsKey(schema)) {
				return entityCache.get(schema);
			} else {
				MicroSchemaEntity entity = MicroSchemaEntity.parseFromSchema(schema);
				// Failed parses are not stored, so a schema that parses to null is parsed again on
				// every call.
				if (entity != null) {
					entityCache.put(schema, entity);
				}
				return entity;
			}
		}
		return null;
	}
}

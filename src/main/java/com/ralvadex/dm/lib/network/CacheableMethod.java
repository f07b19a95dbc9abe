/*
 * Runtime-retained method marker that CachingClient reads by reflection to pick cacheable GET
 * paths.
 */
package com.ralvadex.dm.lib.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CacheableMethod {}

package com.prirenix.app000005.common.model;

/**
 * Declares no fields or methods; callers can only use the type itself.
 */
public class ConfigMarker {}

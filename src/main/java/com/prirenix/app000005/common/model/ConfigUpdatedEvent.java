package com.prirenix.app000005.common.model;

/**
 * Posted by ConfigManager when the server config is saved; the home screen and the essence tab
 * refresh what it decides.
 */
public class ConfigUpdatedEvent {}

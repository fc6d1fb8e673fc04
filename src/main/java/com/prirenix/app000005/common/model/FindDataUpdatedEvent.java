package com.prirenix.app000005.common.model;

/**
 * Posted by ConfigManager when the discovery items are saved; the discovery list reloads them.
 */
public class FindDataUpdatedEvent {}

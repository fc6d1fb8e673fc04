package com.calrizo.config;

/**
 * Given by the host app through SdkConfig.Builder.setCustomController.
 */
public interface CustomController {
}

/*
 * Declares no fields; any JSON bound into it is ignored.
 */
package com.prirenix.app000005.personalcenter.model;

public class EmptyResponse {
}

// Stand-in for the Facebook SDK's HttpMethod: how a GraphRequest is sent.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}

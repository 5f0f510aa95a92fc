// Stands in for the Facebook SDK's FacebookException (4.x, not served).
package com.facebook;

public class FacebookException extends RuntimeException {
}

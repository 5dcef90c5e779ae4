/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), not the real one: a plain sign-in stand-in
 * that signs in at once with an openid and access token it makes itself; only the members the app calls.
 */
package com.tencent.tauth;

/**
 * Lacks the real errorCode and errorMessage fields.
 */
public class UiError {
}

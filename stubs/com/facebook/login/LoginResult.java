/*
 * Stand-in for the Facebook SDK's login result, handed to the login callback's success.
 */
package com.facebook.login;

public class LoginResult {
}

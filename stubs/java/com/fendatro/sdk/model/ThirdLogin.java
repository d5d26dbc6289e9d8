package com.fendatro.sdk.model;

/**
 * Stand-in for the fendatro channel SDK's ThirdLogin (outside SDK, not in the tree): the reply
 * to a QQ/WeChat login, a session like LoginReturn.
 */
public class ThirdLogin extends LoginReturn {
}

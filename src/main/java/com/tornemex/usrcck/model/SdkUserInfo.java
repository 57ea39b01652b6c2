package com.tornemex.usrcck.model;

/**
 * The signed-in user, kept by UserInfoCenter.
 */
public class SdkUserInfo {
}

package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

/** The server's answer to the profile cooldown check; only its status code is used. */
public class CooldownResponse {
}

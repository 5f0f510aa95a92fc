package com.brareno.android.api.models.v2;

/**
 * The OAuth token answer to a sign-in with a provider's (Facebook's) access token.
 */
public class ProviderLogin extends Login {
}

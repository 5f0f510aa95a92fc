// Stands in for Google Cloud Messaging (play-services-gcm, not served): the token scope that
// InstanceID.getToken is asked for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}

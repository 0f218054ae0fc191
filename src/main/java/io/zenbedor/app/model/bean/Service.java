/*
 * Int codes for service types. The values skip 7, and they do not match GroupBean's group type
 * codes.
 */
package io.zenbedor.app.model.bean;

public interface Service {

    int SERVICE_TYPE_FACEBOOK = 1;

    int SERVICE_TYPE_EMAIL = 2;

    int SERVICE_TYPE_SMS = 3;

    int SERVICE_TYPE_WHATSAPP = 4;

    int SERVICE_TYPE_PHONE_CALL = 5;

    int SERVICE_TYPE_WHATSAPP_BUSINESS = 6;

    int SERVICE_TYPE_TELEGRAM = 8;

    int SERVICE_TYPE_MESSENGER = 9;

    int SERVICE_TYPE_INSTAGRAM = 10;

}

package com.fendatro;

/**
 * Stand-in for the fendatro channel SDK's TicketData (outside SDK, not in the tree): the ticket a
 * passed captcha page hands back, sent with the login request.
 */
public class TicketData {
    private String csession_id;
    private String sig;
    private String token;

    public String getCsession_id() {
        return csession_id;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }
}

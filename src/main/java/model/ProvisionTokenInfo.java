package model;

import java.io.Serializable;

/**
 * What the service agreement page works on: the one-time code to exchange afterwards, the page's token and
 * the serviceExtra the page hands back.
 */
public final class ProvisionTokenInfo implements Serializable {
    /**
     * Serializable, so the whole object can travel as an Intent extra.
     */
    public String code;

    public String token;

    public String serviceExtra;
}

package com.selrifen.skb.provider;

import java.security.Provider;

/**
 * Provider of the single-shot AES cipher SkbHighSpeedAesSpi (ECB/CBC/CTR, NoPadding). Its name
 * differs from SkbProvider's, since Security.addProvider takes one provider per name.
 */
public final class SkbHighSpeedAesProvider extends Provider {
    public static final long serialVersionUID = 1L;
    public static final String PROVIDER_NAME = "selriFenHighSpeedAES";

    public SkbHighSpeedAesProvider() {
        super(PROVIDER_NAME, 1.0, "selriFen high-speed AES provider");
        // A plain Service, so the platform builds SkbHighSpeedAesSpi through its no-arg
        // constructor, unlike SkbProvider's services.
        putService(new Service(this, "Cipher", "AES", SkbHighSpeedAesSpi.class.getName(), null, null));
    }
}

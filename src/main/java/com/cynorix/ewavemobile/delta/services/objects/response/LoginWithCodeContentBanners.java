package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Banner entry of LoginWithCodeContent, the same "Banners" entry that Login binds to Banner.
 */
public class LoginWithCodeContentBanners extends Banner {
}

package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Message entry of LoginWithCodeContent, the same "Messages" entry that Login binds to
 * PushMessage.
 */
public class LoginWithCodeContentMessages extends PushMessage {
}

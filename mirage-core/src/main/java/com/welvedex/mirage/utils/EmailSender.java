/*
 * Sends mail to one or more addresses, as plain text or from a Velocity template.
 */
package com.welvedex.mirage.utils;

import java.util.Map;

public interface EmailSender {

    void send(String subject, String content, String... address);

    void send(String subject, String velocityTemplate, Map<String, Object> model, String... address);

}

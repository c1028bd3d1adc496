/*
 * Sends mail through the injected JavaMailSender. Each send builds a MirageMimeMessagePreparator
 * with recipients, sender, sender name and subject. It then sets the body as plain text, or as
 * HTML rendered from a Velocity template, and passes the preparator to the mail sender.
 */
package com.welvedex.mirage.utils.impl;

import com.welvedex.mirage.utils.EmailSender;

import java.util.Map;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;
import org.springframework.ui.velocity.VelocityEngineUtils;

@Component
public class MirageEmailSender implements EmailSender {

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private VelocityEngine velocityEngine;

    /**
     * Both sender properties default to an empty string when unset, so buildMessage passes an
     * empty value rather than null.
     */
    @Value("${mirage.email.from:}")
    private String from;

    @Value("${mirage.email.from.personal:}")
    private String personal;

    @Override
    public void send(String subject, String content, String... address) {
        MirageMimeMessagePreparator preparator = buildMessage(subject, address);
        preparator.setPlainText(content);
        mailSender.send(preparator);
    }

    @Override
    public void send(String subject, String velocityTemplate, Map<String, Object> model, String... address) {
        // The template name becomes a classpath-style path, e.g. "welcome" resolves to
        // template/velocity/welcome.vm, and is rendered with the model before the message is
        // built.
        String content = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, "template/velocity/" + velocityTemplate + ".vm", model);
        MirageMimeMessagePreparator preparator = buildMessage(subject, address);
        preparator.setHtmlText(content);
        mailSender.send(preparator);
    }

    /**
     * Shared by both send methods; the body is left for the caller to set.
     */
    private MirageMimeMessagePreparator buildMessage(String subject, String... address) {
        MirageMimeMessagePreparator preparator = new MirageMimeMessagePreparator();
        preparator.setAddress(address);
        preparator.setFrom(from);
        preparator.setPersonal(personal);
        preparator.setSubject(subject);
        return preparator;
    }

}

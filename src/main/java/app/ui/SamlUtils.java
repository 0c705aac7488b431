package app.ui;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the SAML 2.0 response the identity provider posts to the local receiver (SamlServer):
 * checks it is meant for this receiver and still valid, and pulls out its attributes.
 */
final class SamlUtils {
    private static final String PROTOCOL_NS = "urn:oasis:names:tc:SAML:2.0:protocol";
    private static final String ASSERTION_NS = "urn:oasis:names:tc:SAML:2.0:assertion";
    private static final String STATUS_SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

    private SamlUtils() {
    }

    /**
     * True when the response reports success, was sent to this receiver (scheme, port and path of
     * its Destination), comes from the configured identity provider (Issuer) for the configured
     * client (Audience), and its validity window, widened by the grace period on both sides,
     * contains the current time. A null client id or provider name skips that check; a response
     * that cannot be parsed is invalid.
     */
    static boolean validateSamlResponse(final String xml, final int port, final String responseUrl,
            final String idpClientId, final String idpFirmName, final boolean useSsl,
            final int graceDurationSeconds) {
        final Document document;
        try {
            document = parse(xml);
        } catch (final Exception e) {
            SamlServer.log.error("Unreadable SAML response: " + e.getMessage(), e);
            return false;
        }
        final Element response = document.getDocumentElement();
        if (!PROTOCOL_NS.equals(response.getNamespaceURI()) || !"Response".equals(response.getLocalName())) {
            SamlServer.log.error("Not a SAML response: " + response.getNodeName());
            return false;
        }
        // Only the first StatusCode is checked, which in document order is the top-level one;
        // nested sub-codes come after it.
        final Element statusCode = first(response, PROTOCOL_NS, "StatusCode");
        if (statusCode == null || !STATUS_SUCCESS.equals(statusCode.getAttribute("Value"))) {
            SamlServer.log.error("SAML response status is not success");
            return false;
        }
        final String destination = response.getAttribute("Destination");
        // A blank or missing Destination skips this check; only a present one has to match.
        if (Values.isNotBlank(destination) && !isThisReceiver(destination, port, responseUrl, useSsl)) {
            SamlServer.log.error("SAML response destination is " + destination);
            return false;
        }
        // Any assertion-namespace Issuer anywhere in the document is enough, including one inside
        // the assertion.
        if (idpFirmName != null && !hasText(response, "Issuer", idpFirmName)) {
            SamlServer.log.error("SAML response issuer is not " + idpFirmName);
            return false;
        }
        if (idpClientId != null && !hasText(response, "Audience", idpClientId)) {
            SamlServer.log.error("SAML response audience is not " + idpClientId);
            return false;
        }
        final Instant now = Instant.now();
        // Only the first Conditions element counts. A blank NotBefore or NotOnOrAfter becomes
        // null, and that bound is not checked.
        final Element conditions = first(response, ASSERTION_NS, "Conditions");
        final Instant notBefore;
        final Instant notOnOrAfter;
        try {
            if (conditions != null) {
                notBefore = instant(conditions.getAttribute("NotBefore"));
                notOnOrAfter = instant(conditions.getAttribute("NotOnOrAfter"));
            } else {
                // Without conditions the response is valid for the grace period around its issue
                // time.
                notBefore = instant(response.getAttribute("IssueInstant"));
                // Issued at 12:00:00 with a grace of 60 s, the response is accepted from 11:59:00
                // up to, but not including, 12:01:00. A missing IssueInstant means no time check
                // at all.
                notOnOrAfter = notBefore;
            }
        } catch (final DateTimeParseException e) {
            SamlServer.log.error("Unreadable time in SAML response: " + e.getMessage());
            return false;
        }
        if (notBefore != null && now.isBefore(notBefore.minusSeconds(graceDurationSeconds))) {
            SamlServer.log.error("SAML response not valid before " + notBefore);
            return false;
        }
        // !isBefore makes the widened end itself count as expired, keeping NotOnOrAfter's end
        // exclusive.
        if (notOnOrAfter != null && !now.isBefore(notOnOrAfter.plusSeconds(graceDurationSeconds))) {
            SamlServer.log.error("SAML response expired at " + notOnOrAfter);
            return false;
        }
        return true;
    }

    /**
     * Maps each assertion attribute name to its first value, plus "SessionIndex" from the
     * authentication statement when it carries one. An unreadable response gives an empty map.
     */
    static Map<String, String> extractSessionInfo(final String xml) {
        final Map<String, String> info = new HashMap<>();
        final Document document;
        try {
            document = parse(xml);
        } catch (final Exception e) {
            SamlServer.log.error("Unreadable SAML response: " + e.getMessage(), e);
            return info;
        }
        final Element authn = first(document.getDocumentElement(), ASSERTION_NS, "AuthnStatement");
        if (authn != null && authn.hasAttribute("SessionIndex")) {
            info.put("SessionIndex", authn.getAttribute("SessionIndex"));
        }
        // Attributes are collected from the whole document. A repeated Name keeps the last one,
        // and an attribute named SessionIndex replaces the session index.
        final NodeList attributes = document.getElementsByTagNameNS(ASSERTION_NS, "Attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            final Element attribute = (Element) attributes.item(i);
            final Element value = first(attribute, ASSERTION_NS, "AttributeValue");
            if (value != null) {
                // Values are trimmed. An attribute without a value is skipped rather than mapped
                // to an empty string.
                info.put(attribute.getAttribute("Name"), value.getTextContent().trim());
            }
        }
        return info;
    }

    private static Document parse(final String xml) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null and getElementsByTagNameNS matches
        // nothing, so every check would fail.
        factory.setNamespaceAware(true);
        // Any DOCTYPE makes parsing fail. This keeps entity declarations and external entity
        // loading out of the parse.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A malformed Destination makes URI.create throw IllegalArgumentException. That exception
     * leaves validateSamlResponse instead of a false result.
     */
    private static boolean isThisReceiver(final String destination, final int port, final String responseUrl,
            final boolean useSsl) {
        final URI uri = URI.create(destination);
        // The host is not compared. getPort is -1 when the URI has no explicit port, so such a
        // destination never matches. The query is ignored, and the path must match exactly.
        return (useSsl ? "https" : "http").equalsIgnoreCase(uri.getScheme()) && uri.getPort() == port
                && responseUrl.equals(uri.getPath());
    }

    /**
     * True when some assertion element of that name holds exactly the text.
     */
    private static boolean hasText(final Element root, final String localName, final String text) {
        final NodeList nodes = root.getElementsByTagNameNS(ASSERTION_NS, localName);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (text.equals(nodes.item(i).getTextContent().trim())) {
                return true;
            }
        }
        return false;
    }

    private static Element first(final Element root, final String namespace, final String localName) {
        final NodeList nodes = root.getElementsByTagNameNS(namespace, localName);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static Instant instant(final String text) {
        // Blank text gives null, meaning no bound. Text that Instant.parse rejects throws
        // DateTimeParseException, which validateSamlResponse turns into false.
        return Values.isNotBlank(text) ? Instant.parse(text) : null;
    }
}

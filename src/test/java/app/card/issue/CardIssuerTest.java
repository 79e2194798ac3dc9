package app.card.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;

/** Card issue over the OBU: the platform's certificate chain, and issuing with no OBU linked. */
@RunWith(RobolectricTestRunner.class)
public class CardIssuerTest {

    @Test
    public void channelCertificateIsSignedByTheNewRootKey() throws Exception {
        X509Certificate root = CardIssuer.generateRootCert();
        X509Certificate channel = CardIssuer.generateChannelCert();

        root.verify(root.getPublicKey());
        channel.verify(root.getPublicKey());
        assertEquals("CN=ExampleIssuer", channel.getIssuerX500Principal().getName());
    }

    @Test
    public void issuingWithoutLinkedObuFails() {
        // the OBU's secure module gives no answer: -2, and the card is not issued
        assertEquals(-2, CardIssuer.issueCard("T0001"));
        assertNull(CardIssuer.readDeviceCert("T0001"));
    }
}

// Stand-in for com.melvitix.powerenter.PEEditText (secure-keyboard SDK, not published): a password field
// whose text is only handed out encrypted. The callers use two obfuscated builds of the SDK besides the
// plain names (setup/startInput/getEncryptedValue), so the short names are kept as aliases:
// a(config, activity) and q(config, activity) = setup; d() and m() = clear; a() and r() = destroy;
// a(factor) and o(factor) = getEncryptedValue; v() = validity code (0 valid, -1 empty, -2 length,
// -3 pattern). Encryption: RSA (X.509 public key in base64) over "text:factor"; without a usable key
// there is no cipher text (null), so nothing can be submitted.
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PEEditText extends EditText {
    private b_2 config = new b_2();
    private String publicKey;
    private String encryptFactor;
    private boolean destroyed;

    public PEEditText(Context context) {
        super(context);
    }

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PEEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(b_2 config, Activity activity) {
        this.config = config != null ? config : new b_2();
        setInputType(this.config.n == 1
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void a(b_2 config, Activity activity) {
        setup(config, activity);
    }

    public void q(b_2 config, Activity activity) {
        setup(config, activity);
    }

    public void startInput() {
        clear();
        requestFocus();
    }

    public void clear() {
        if (getText() != null) {
            getText().clear();
        }
    }

    public void d() {
        clear();
    }

    public void m() {
        clear();
    }

    public void destroy() {
        clear();
        destroyed = true;
    }

    public void a() {
        destroy();
    }

    public void r() {
        destroy();
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPEEncryptFactor(String factor) {
        this.encryptFactor = factor;
    }

    /** 1 = digits only, 2 = letters only, 3 = letters and digits, 0 = empty or other characters. */
    public int getContentType() {
        String text = plainText();
        if (text.isEmpty()) {
            return 0;
        }
        if (text.matches("[0-9]+")) {
            return 1;
        }
        if (text.matches("[A-Za-z]+")) {
            return 2;
        }
        return text.matches("[A-Za-z0-9]+") ? 3 : 0;
    }

    public int v() {
        String text = plainText();
        if (text.isEmpty()) {
            return -1;
        }
        if (text.length() < config.f || (config.e > 0 && text.length() > config.e)) {
            return -2;
        }
        if (config.d != null && !text.matches(config.d)) {
            return -3;
        }
        return 0;
    }

    public String getEncryptedValue(String factor) {
        if (destroyed || publicKey == null || publicKey.isEmpty()) {
            return null;
        }
        try {
            byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String payload = plainText() + ":" + (factor != null ? factor : "")
                    + (encryptFactor != null ? ":" + encryptFactor : "");
            byte[] out = cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String a(String factor) {
        return getEncryptedValue(factor);
    }

    public String o(String factor) {
        return getEncryptedValue(factor);
    }

    private String plainText() {
        return getText() == null ? "" : getText().toString();
    }
}

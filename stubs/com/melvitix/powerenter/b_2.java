// Stand-in for the secure-keyboard SDK's input-field settings class (com.melvitix.powerenter, shipped
// obfuscated as "b"; its real name is not known, so the name the callers use is kept). Fields as the
// callers set them: d = allowed pattern (regex), e = max length, f = min length, g = keyboard type,
// j = random key layout, n = content type the field expects (1 digits, 3 letters and digits).
package com.melvitix.powerenter;

public class b_2 {
    public String d;
    public int e = 20;
    public int f;
    public int g;
    public boolean j;
    public int n;
}

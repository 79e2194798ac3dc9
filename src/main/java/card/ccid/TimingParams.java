/*
 * Mutable working set for AtrParser's rate search. The caller's wi picks the search mode, fi and
 * di are lowered through the decrement methods, and ni ends holding the chosen rate or the reader
 * seed, with pi holding the base rate the candidates are computed from and stopBits the count
 * chosen from TC1. reset zeroes every field, wi included.
 */
package card.ccid;

final class TimingParams
{
    private int fi;
    private int di;
    private int pi;
    private int ni;
    private int stopBits;
    private int wi;
    
    public final void reset() {
        this.wi = 0;
        this.fi = 0;
        this.di = 0;
        this.pi = 0;
        this.ni = 0;
        this.stopBits = 0;
    }
    
    public final void setWi(final int wi) {
        this.wi = wi;
    }
    
    public final int getWi() {
        return this.wi;
    }
    
    public final void setFi(final int fi) {
        this.fi = fi;
    }
    
    public final int getFi() {
        return this.fi;
    }
    
    public final void setDi(final int di) {
        this.di = di;
    }
    
    public final void decrementFi() {
        --this.fi;
    }
    
    public final void setPi(final int pi) {
        this.pi = pi;
    }
    
    public final int getDi() {
        return this.di;
    }
    
    public final void setNi(final int ni) {
        this.ni = ni;
    }
    
    public final void decrementDi() {
        --this.di;
    }
    
    public final void setStopBits(final int stopBits) {
        this.stopBits = stopBits;
    }
    
    public final int getPi() {
        return this.pi;
    }
    
    public final int getNi() {
        return this.ni;
    }
    
    public final int getStopBits() {
        return this.stopBits;
    }
}

/*
 * Holds the inputs of a key derivation as a mutable parameter object: label and context byte
 * arrays, their sizes, and the requested output size. The sizes are stored separately from the
 * arrays and are never checked against the arrays' lengths. Arrays are kept by reference, so a
 * later change by the caller shows through the getters.
 */
package com.selrifen.skb.parameters;

public class Nist800108CounterCmacAes128Parameters implements DerivationParameters {
    public byte[] context;
    public long context_size;
    public byte[] label;
    public long label_size;
    public long output_size;

    /**
     * The argument order (label, context, then the label, context and output sizes) differs from
     * the field order, so swapping the two arrays or two of the sizes would still compile.
     */
    public Nist800108CounterCmacAes128Parameters(byte[] label, byte[] context, long label_size, long context_size, long output_size) {
        this.label = label;
        this.context = context;
        this.label_size = label_size;
        this.context_size = context_size;
        this.output_size = output_size;
    }

    public byte[] getContext() {
        return this.context;
    }

    public long getContextSize() {
        return this.context_size;
    }

    public byte[] getLabel() {
        return this.label;
    }

    public long getLabelSize() {
        return this.label_size;
    }

    public long getOutputSize() {
        return this.output_size;
    }

    public void setContext(byte[] context) {
        this.context = context;
    }

    public void setContextSize(long context_size) {
        this.context_size = context_size;
    }

    public void setLabel(byte[] label) {
        this.label = label;
    }

    public void setLabelSize(long label_size) {
        this.label_size = label_size;
    }

    public void setOutputSize(long output_size) {
        this.output_size = output_size;
    }
}

/*
 * Names the two ASN.1 encodings: PRIMITIVE contributes nothing to the identifier byte, while
 * CONSTRUCTED sets 0x20.
 */
package app.asn1;

/**
 * Primitive or constructed; value is bit 6 of the identifier byte.
 */
public enum Encoding
{
    PRIMITIVE(0x00),
    CONSTRUCTED(0x20);

    public final int value;

    Encoding(int value)
    {
        this.value = value;
    }
}

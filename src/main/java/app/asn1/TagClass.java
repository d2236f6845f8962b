/*
 * Each constant holds its class bits already shifted into place, so PRIVATE's 0xC0 is binary
 * 11000000 and UNIVERSAL contributes nothing.
 */
package app.asn1;

/**
 * The class of an ASN.1 tag; value is its top two bits in the identifier byte.
 */
public enum TagClass
{
    UNIVERSAL(0x00),
    APPLICATION(0x40),
    CONTEXT_SPECIFIC(0x80),
    PRIVATE(0xC0);

    public final int value;

    TagClass(int value)
    {
        this.value = value;
    }
}

package indi.shinado.piping.bill;

/**
 * Told of a purchased item; nothing of it is used yet.
 */
public interface PurchaseItemCallback {
}

package indi.shinado.piping.bill;

/**
 * Billing; nothing of it is used yet.
 */
public interface IBillManager {
}

package billing;

/**
 * Billing is not wired in: nothing of it is called, and it grants nothing.
 */
public class BillingHelper {
}

package com.ss.berris.events

/**
 * Posted on EventBus when a purchase is known.
 */
class PurchaseEvent(val purchased: Boolean)

/*
 * Takes every message method unchanged from the v1_8_R1 handler.
 */
package ro.renmetro.ThePIT.support.v1_9;

import ro.renmetro.ThePIT.support.v1_8.v1_8_R1;

public class v1_9_R2 extends v1_8_R1 {
}

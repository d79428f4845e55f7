package com.jalrovex.sandeep.MMMhlJunior;

/**
 * Details screen opened by the two pending fee tabs, with the same header as ManagementFeeDetails.
 */
public class ManagementPendingFee extends ManagementFeeDetails {
}

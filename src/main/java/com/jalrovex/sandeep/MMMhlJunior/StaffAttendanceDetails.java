package com.jalrovex.sandeep.MMMhlJunior;

/**
 * Details screen opened by the staff attendance tab, with the same header as ManagementFeeDetails.
 */
public class StaffAttendanceDetails extends ManagementFeeDetails {
}

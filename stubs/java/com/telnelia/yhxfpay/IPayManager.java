package com.telnelia.yhxfpay;

/**
 * Stand-in for the pay SDK's manager type (billing service, not rebuilt): PayLauncher only keeps
 * a reference to one, so it has no members.
 */
public interface IPayManager {
}

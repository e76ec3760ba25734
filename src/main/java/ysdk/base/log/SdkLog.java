package ysdk.base.log;

import base.log.Logger;

/**
 * The SDK log under the name the pay code uses.
 */
public class SdkLog extends Logger {
}

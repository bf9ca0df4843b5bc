// Stand-in for the MiMo ad SDK's error.
package com.xiaomi.ad.mediation;

public class MMAdError {
}

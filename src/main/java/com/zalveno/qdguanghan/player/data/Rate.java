package com.zalveno.qdguanghan.player.data;

/**
 * 码率
 */
public class Rate {
}

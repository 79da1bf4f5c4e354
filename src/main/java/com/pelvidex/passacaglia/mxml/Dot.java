package com.pelvidex.passacaglia.mxml;

import org.simpleframework.xml.Root;

/**
 <dot></dot>
 */
@Root(name = "dot")
public class Dot
{
    /*
    *whole
	half 2
	quarter 4
	eighth 8
	16th 16
	32nd 32
	64th 64
	128th 128
	256th 256
	512th 512
	1024th 1024
    * */
}

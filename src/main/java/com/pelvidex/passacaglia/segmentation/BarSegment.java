/*
 * Empty data class; Lombok @Data generates only equals, hashCode and toString here.
 */
package com.pelvidex.passacaglia.segmentation;

import lombok.Data;

@Data
public class BarSegment
{
}

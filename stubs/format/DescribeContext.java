/*
 * Stand-in for the context that Play services Drive's query filters pass down while each one
 * describes itself as text (Drive is not served by the registry). The filters read nothing from
 * it; it only travels from a filter to the filters inside it.
 */
package format;

public final class DescribeContext {
}

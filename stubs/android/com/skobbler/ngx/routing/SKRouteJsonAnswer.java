// Stand-in for the map SDK (no registry serves it): a server route answer, a listener parameter only.
package com.skobbler.ngx.routing;

public class SKRouteJsonAnswer {
}

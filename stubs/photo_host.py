#!/usr/bin/env python3
"""Stand-in photo host: GET /<user>/<album>?count=N lists up to N images of photos/<user>/<album>/
as JSON [{"path", "thumbnail"}] and serves them on port 8089."""
import json, os
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "photos")


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=ROOT, **kwargs)

    def do_GET(self):
        url = urlsplit(self.path)
        album = os.path.join(ROOT, unquote(url.path).strip("/"))
        if url.path.count("/") != 2 or not os.path.isdir(album):
            return super().do_GET()
        count = int(parse_qs(url.query).get("count", ["50"])[0])
        base = "http://%s%s/" % (self.headers["Host"], url.path)
        body = json.dumps([{"path": base + quote(n), "thumbnail": base + quote(n)}
                           for n in sorted(os.listdir(album))[:count]]).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", 8089), Handler).serve_forever()
